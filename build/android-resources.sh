#!/usr/bin/env bash
# exec-maven-plugin, generate-sources: android-resources.sh <basedir> <build-dir>
# Unzips the AARs copied by maven-dependency-plugin, puts their classes.jar (+ libs/*.jar) into target/classes
# (Robolectric's androidx.test AARs: target/test-classes), then runs Debian's aapt over src/main/res + every
# AAR's res/ -> target/resources.ap_ and R.java for the app and for every AAR package.
set -euo pipefail
BASE=$1 T=$2
AARS=$T/aars GEN=$T/generated-sources/r
rm -rf "$AARS" "$GEN" "$T/resources.ap_"; mkdir -p "$AARS" "$GEN" "$T/classes" "$T/test-classes"
explode() {  # explode <dir with .aar files> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$AARS/$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"; [ "$2" = "$T/test-classes" ] && touch "$d/.test"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi; done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$T/aar-deps" "$T/classes"
explode "$T/aar-test-deps" "$T/test-classes"
# aapt1 fix-ups (unpacked copies only): <id name=x/> -> <item type="id" name=x/>  ("Found tag id where item is
# expected", lifecycle-viewmodel 2.3.x); drop format= on android: attrs in styleables ('Attribute "android:alpha"
# has already been defined', constraintlayout 2.x)
find "$AARS" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' -e 's#<id ([^>]*)>([^<]*)</id>#<item type="id" \1>\2</item>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
# -S order is priority (first wins): app, then material and appcompat, then the rest
res=(-S "$BASE/src/main/res") pkgs=() assets=()
for d in "$AARS"/com.google.android.material.material-* "$AARS"/androidx.appcompat.appcompat-* \
         $(ls -d "$AARS"/* | grep -v -e '/com.google.android.material.material-' -e '/androidx.appcompat.appcompat-'); do
  [ -d "$d" ] && [ ! -e "$d/.test" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")   # Robolectric reads assets from the apk
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  -J "$GEN" -F "$T/resources.ap_" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
# Test certificate for the stand-in hosts (stubs/hosts): the stand-in server's TLS key and the JVM's trust store
[ -f "$T/stub-cert.jks" ] || keytool -genkeypair -keystore "$T/stub-cert.jks" -storepass changeit -keypass changeit \
  -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
  -ext SAN=dns:api.example,dns:tracking-api.example,dns:maps.googleapis.com,dns:localhost,ip:127.0.0.1 2>/dev/null
