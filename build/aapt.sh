#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build dir>/aar-files, puts their classes in <build dir>/classes,
# and runs Debian's aapt on the app's and the libraries' resources: it writes R (for the app and
# every library package) to target/generated-sources/r and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-$PWD/target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aars $t/classes $t/generated-sources/r $t/test-config/com/android/tools
res=() pkgs=()
for aar in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # aapt 1 does not know these aapt2 forms
    if [ -d "$d/res" ]; then
      { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
      { grep -rl 'name="android:' "$d/res/values" || true; } | xargs -r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
      { grep -rl '"@id/' "$d/res/layout"* 2>/dev/null || true; } | xargs -r sed -i 's#"@id/#"@+id/#g'
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $t/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AARs that only the tests use (Robolectric's): their classes go to target/test-classes
mkdir -p $t/test-classes
for aar in $t/aar-test/*.aar; do
  [ -f "$t/aar-files/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > $t/test-lib.jar && unzip -qo $t/test-lib.jar -x 'META-INF/*' -d $t/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I $fw --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-config/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.db.nascorp.demo
P
