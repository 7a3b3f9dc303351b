#!/bin/bash
# Unpacks every AAR, puts its classes in the class output, and makes R.java for com.brinoto and for
# every AAR package that has resources, with the resource package (.ap_) that Robolectric reads.
# pom.xml runs it in process-sources:  tools/aapt.sh AARS_DIR JAVA_OUT_DIR RESOURCES_AP CLASSES_DIR
set -e
aars=$1 gen=$2 ap=$3 classes=$4
res=(-S src/main/res) packages=()
mkdir -p "$gen" "$classes" "$(dirname "$ap")"
for a in "$aars"/*.aar; do
  d=${a%.aar}
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
  done
  [ -d "$d/res" ] || continue
  # Debian's aapt knows ids only in the <item type="id"> form, not newer AARs' <id> tag.
  find "$d/res" -path "*/values*/*.xml" -exec sed -i "s/<id name=/<item type=\"id\" name=/" {} +
  res+=(-S "$d/res")
  packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$ap" --extra-packages "$extra"
