#!/bin/bash
# Explodes the copied AARs into the class folders and merges every resource folder with aapt,
# which writes R for the app and each library package, and the resource package Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aars/unpacked && mkdir -p $T/aars/unpacked $T/classes $T/test-classes $T/generated-sources/r
RES=(-S src/main/res)
PKGS=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    u=$T/aars/unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$u"
    for jar in "$u"/classes.jar "$u"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d $dest -x 'META-INF/*' || true
    done
    if [ $scope = main ] && [ -d "$u/res" ] && [ -n "$(ls -A "$u/res")" ]; then
      RES+=(-S "$u/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml" | head -1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app-resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
