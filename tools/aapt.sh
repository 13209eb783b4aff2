#!/usr/bin/env bash
# Called by Maven (generate-sources) after maven-dependency-plugin has copied every AAR to target/aar/.
#  1. AAR classes: extracts each classes.jar (and libs/*.jar) into target/classes, which is on
#     the compile and the test class path.
#  2. Resources: links src/main/res with each AAR's res/ (aapt v1), writing R.java for the app
#     and for every library package (one table, same ids) to target/generated-sources/r, and
#     target/resources.ap_ (resources + assets) that Robolectric loads.
# Usage: tools/aapt.sh FRAMEWORK   (an apk/jar holding the framework's resources.arsc)
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name=".."/> shorthand that newer AARs use
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -I "$FRAMEWORK" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# copy-dependencies copies the current AARs again next build, so a replaced version never lingers here
rm -f "$T"/aar/*.aar
