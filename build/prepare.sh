#!/bin/bash
# Runs in Maven's generate-sources phase (see pom.xml):
#  - copies src/main/java, less the files named in the not-built list, to target/build-src;
#  - unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes into
#    target/classes, their res/ for aapt;
#  - makes R.java (app and AAR packages) and the resource table with Debian's aapt;
#  - writes the test_config.properties through which Robolectric finds the resources.
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
LIST="${1:-$BASE/build/not-built.txt}"
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/build-src" "$T/generated-sources/r" "$T/aar-x"
mkdir -p "$T/build-src" "$T/generated-sources/r" "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools"

# sources to build
cp -a "$BASE/src/main/java/." "$T/build-src/"
{ grep -v '^\s*#' "$LIST" 2>/dev/null || true; } | sed '/^\s*$/d' | while read -r f; do rm -rf "$T/build-src/$f"; done

# AARs
RES_ARGS=()
PKGS=()
for aar in "$T"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  d="$T/aar-x/$name"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" -x "META-INF/*" >/dev/null 2>&1 || true; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not take <id name="x"/> in values XML
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA="$(IFS=:; echo "${PKGS[*]}")"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.free.unlimited.tapvpn.proxy
PROPS

# key, certificate and hosts file for the app server replacement (stubs/appserver)
bash "$BASE/build/certs.sh"
