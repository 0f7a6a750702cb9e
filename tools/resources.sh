#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs Maven fetched into target/aars —
# their classes onto the class path, their res/ for aapt — and runs Debian's aapt once: R.java for
# party.blanket and every library package, and the resource APK that Robolectric loads.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack() { # aar, classes dir
  local d="$t/aar/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF'
  done
  return 0
}
res=() pkgs=()
for f in "$t"/aars/*.aar; do
  unpack "$f" "$t/classes"
  d="$t/aar/$(basename "$f" .aar)"
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ]; then
    # aapt (API 29) knows neither <id name=…/> in values nor lStar (API 31).
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>##g' -e 's# android:lStar="[^"]*"##g' {} +
    find "$d/res" -name '*.xml' -exec sed -i -e 's# android:lStar="[^"]*"##g' {} +
    res+=(-S "$d/res")
  fi
done
for f in "$t"/test-aars/*.aar; do
  [ -f "$t/aars/$(basename "$f")" ] || unpack "$f" "$t/test-classes"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
