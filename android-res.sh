#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder, right after
# maven-dependency-plugin has copied every AAR dependency to target/aar/NAME.aar.
#  1. unpacks each AAR to target/aar/NAME/ and its classes.jar (and libs/*.jar) into target/classes,
#     since Maven puts no AAR on a class path;
#  2. runs Debian's aapt over src/main/res and every AAR's res/ against Debian's framework-res.apk
#     (API 29): R.java for the app and for each library that has resources goes to
#     target/generated-sources/r, the compiled resources and assets to target/resources.ap_,
#     which Robolectric reads through test_config.properties.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
mkdir -p target/classes target/generated-sources/r
S= P=
for f in target/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi
  done
  if [ -d "$d/res" ]; then
    # aapt knows no <id name="x"/> (aapt2's shorthand, used by lifecycle and savedstate)
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +
    S="$S -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
A=
if [ -d src/main/assets ]; then A="-A src/main/assets"; fi
# app resources first: they override the libraries' (--auto-add-overlay lets overlays add new names)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res $S $A \
  ${P:+--extra-packages "${P#:}"} -J target/generated-sources/r -F target/resources.ap_
