// Stand-in for the ad SDK's load callback (see AdLoader): the app's callers implement it empty.
package com.demo.kuky.thirdadpart;

public interface AdCallback {
}
