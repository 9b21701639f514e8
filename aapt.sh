#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies has put every AAR
# in target/aar/<scope>/. Unpacks them, adds their classes to target/classes (target/test-classes
# for test scope), generates R.java for the app, com.bun.miitmdid and every AAR package with the
# same ids, builds the resource apk and tells Robolectric where it is.
# Usage: sh aapt.sh <the JDK's jar tool>
set -eu
cd "$(dirname "$0")"
JAR=$1 B=$PWD/target PKGS=com.bun.miitmdid RES=
for aar in "$B"/aar/*/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && "$JAR" xf "$aar")
  case $aar in */aar/test/*) out=$B/test-classes ;; *) out=$B/classes ;; esac
  mkdir -p "$out"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && "$JAR" xf "$j"); fi
  done
  PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml)
  if [ -n "$(ls -A "$d"/res 2>/dev/null)" ]; then RES="$RES -S $d/res"; fi
done
rm -rf "$B"/generated-sources/r && mkdir -p "$B"/generated-sources/r "$B"/test-classes/com/android/tools
# The first -S wins; --auto-add-overlay lets the AARs' folders add resources the app lacks.
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B"/generated-sources/r -F "$B"/resources.ap_
cat > "$B"/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.cyrovo.android.miti
PROPS
