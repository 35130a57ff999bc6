#!/usr/bin/env bash
# Makes R (for the app, com.sylaren.baseui and every library with res) and the compiled resources
# with Debian's aapt, and points Robolectric at them (test_config.properties).
# Args: <app src/main> <libs target/aar> <app target> <framework-res.apk>
set -euo pipefail
main=$1 aar=$2 target=$3 fw=$4
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/test-config/com/android/tools"
args=(-S "$main/res" -A "$main/assets")
while read -r d; do [[ -n $d ]] && args+=(-S "$d"); done < "$aar/res-dirs.txt"
pk="com.sylaren.baseui:cn.jl.ad.sdk:com.seldenix.ssp.ad:$(cat "$aar/packages.txt")"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$main/AndroidManifest.xml" "${args[@]}" \
  -I "$fw" --extra-packages "$pk" -F "$target/resources.ap_"
# the base UI library's generated BuildConfig (MainActivity reads DEBUG); this is a release build
mkdir -p "$gen/com/sylaren/baseui"
cat > "$gen/com/sylaren/baseui/BuildConfig.java" <<EOP
package com.sylaren.baseui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sylaren.baseui";
  public static final String BUILD_TYPE = "release";
}
EOP
cat > "$target/test-config/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$main/assets
android_custom_package=com.example.jingpinji
EOP
