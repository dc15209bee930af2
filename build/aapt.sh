#!/usr/bin/env bash
# Unpacked AARs -> classes on the class path, resources fixed for Debian's aapt v1, R and resources.ap_.
set -euo pipefail
base=$1; t=${2:-$base/target}
rm -rf "$t/aapt-res" && mkdir -p "$t/aapt-res" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S "$base/src/main/res"); pkgs=()
for a in "$t"/aars/*.aar "$t"/test-aars/*.aar; do rm -rf "${a%.aar}" && unzip -qo "$a" -d "${a%.aar}"; done
for d in "$t"/aars/*/; do
  name=$(basename "$d")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$t/aapt-res/$name"
    find "$t/aapt-res/$name" -path '*/values*/*.xml' -exec perl -0pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)#$1$2#g; s#(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"#$1#g' {} +
    find "$t/aapt-res/$name" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$t/aapt-res/$name")
  fi
done
for d in "$t"/test-aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=hk.gov.ogcrio.covidresultqrscanner.full
P
