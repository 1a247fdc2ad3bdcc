#!/usr/bin/env bash
# Usage: aapt.sh <basedir> <builddir> <framework-res.apk>
# Unzips the AARs, rewrites their aapt2-only syntax for Debian's aapt, puts their classes on the
# classpath (target/classes) and packages every res/ into target/resources.ap_ with R.java files.
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=$3
GEN=$OUT/generated-sources/aapt
mkdir -p "$OUT/robolectric-tmp"
for scope in main test; do
  rm -rf "$OUT/aar/$scope/x"; mkdir -p "$OUT/aar/$scope/x"
  for a in $(tr ':' ' ' < "$OUT/aar/$scope.txt"); do
    unzip -qo "$a" -d "$OUT/aar/$scope/x/$(basename "$a" .aar)"
  done
done
MAIN_AARS=$OUT/aar/main/x; TEST_AARS=$OUT/aar/test/x

find "$MAIN_AARS" -path '*/res/values*/*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;
  s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g;'

extract() { # aar-dir dest
  mkdir -p "$2"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}
for d in "$MAIN_AARS"/*/; do extract "$d" "$OUT/classes"; done
if [ -d "$TEST_AARS" ]; then
  for d in "$TEST_AARS"/*/; do [ -d "$MAIN_AARS/$(basename "$d")" ] || extract "$d" "$OUT/test-classes"; done
fi

RES_ARGS=(-S "$BASE/src/main/res")
# the IoT SDK's login and framework packages read the app's ids (R.id.back, device_list, refresh, tab_layout)
PKGS=(com.aliyun.iot.aep.sdk.login com.aliyun.iot.aep.sdk.framework)
for d in "$MAIN_AARS"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -f "$d/classes.jar" ] && \
     { unzip -p "$d/classes.jar" '*.class' || true; } | grep -aq "${pkg//.//}/R\\$"; then
    PKGS+=("$pkg")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
