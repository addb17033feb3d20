#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied onto the class path (their classes.jar and
# libs/*.jar unpacked into target/classes, the test AARs into target/test-classes), then runs
# Debian's aapt once: R for com.mera.time and every library package, and the resource apk that
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
rm -rf "$out/unpacked"
mkdir -p "$out/unpacked" target/classes target/test-classes target/generated-sources/aapt

res_dirs=()
packages=(com.flask.colorpicker)
unpack() { # $1: folder of AARs, $2: classes folder
  local aar dir jar
  for aar in $(ls "$1"/*.aar 2>/dev/null | sort); do
    dir="$out/unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ "$2" = target/classes ]; then
      if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res_dirs+=(-S "$dir/res"); fi
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack "$out/aar-main" target/classes
unpack "$out/aar-test" target/test-classes

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res_dirs[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J target/generated-sources/aapt -F "$out/resources.ap_"
