#!/usr/bin/env bash
# Run by the pom in generate-sources: unzips each AAR that Maven copied to target/aar, merges their classes
# into target/aar-classes (put on the compile and test class paths), then runs Debian's aapt over
# src/main/res and every AAR's res: R for every package into target/generated-sources/r, and the resource
# package that Robolectric reads (target/resources.ap_, named in target/test-config).
set -euo pipefail
target=$1 framework=$2 packages=$3
base=$(cd "$target/.." && pwd)
aars=$target/aar classes=$target/aar-classes gen=$target/generated-sources/r
rm -rf "$classes" "$gen" && mkdir -p "$classes" "$gen" "$target/test-config/com/android/tools"
res=() extra=$packages
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && extra="$extra:$pkg"
done
rm -rf "$classes/META-INF"
# the project builds its own copy of this class (src/main/java/fm/jiecao/jcvideoplayer_lib/JCUtils.java)
rm -f "$classes/fm/jiecao/jcvideoplayer_lib/JCUtils.class"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=top.norlerex
EOF
