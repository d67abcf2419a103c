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
if [ ! -f $T/stub-trust.p12 ]; then
  # Self-signed certificate of the catalog server's stand-in (stubs/), trusted by the tests' JVM.
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.catalog-host.example \
    -ext SAN=dns:www.catalog-host.example,dns:www.appstore.example,dns:localhost \
    -keystore $T/stub-keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore $T/stub-keystore.p12 -storepass changeit -file $T/stub.crt
  keytool -importcert -noprompt -alias stub -file $T/stub.crt -keystore $T/stub-trust.p12 -storetype PKCS12 -storepass changeit
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app-resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
