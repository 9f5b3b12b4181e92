#!/bin/bash
# Resources with Debian's aapt (v1): src/main/res + the (rewritten) res of every AAR -> target/res/resources.ap_
# and R.java for com.my.mail, every AAR package and every module package whose R the sources import but do not hold.
set -euo pipefail
ROOT="$1"; T="$2"; AAR="$3"; FRAMEWORK="$4"
OUT="$T/res"; GEN="$T/generated-sources/r"; SUBSET="$T/src-subset"
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/assets" "$GEN"
python3 "$(dirname "$0")/fix-aar-res.py" "$AAR" "$T/aar-res" "$FRAMEWORK" > "$OUT/libs.lst"
S=$(awk -F'\t' '$1=="RES"{printf " -S %s",$2}' "$OUT/libs.lst")
# packages whose R.java the first commit already holds (their ids are pinned in res/values/public.xml)
(cd "$ROOT/src/main/java" && find . -name R.java | sed 's|^\./||; s|/R.java$||; s|/|.|g') | sort -u > "$OUT/given.lst"
{ awk -F'\t' '$1=="PKG"{print $2}' "$OUT/libs.lst"
  grep -rhoE '^import [A-Za-z0-9_.]+\.R( |;|$)' --include=*.kt --include=*.java "$SUBSET" | sed -E 's/^import //; s/\.R[ ;]*$//' || true
  grep -rhoE '\b([a-z][a-z0-9_]*\.)+R\.(anim|array|attr|bool|color|dimen|drawable|font|id|integer|layout|menu|plurals|raw|string|style|styleable|xml)\.' --include=*.kt --include=*.java "$SUBSET" | sed 's/\.R\..*//' || true
  # files that use their own package's R without importing one
  grep -rlE '(^|[^.[:alnum:]_])R\.(anim|array|attr|bool|color|dimen|drawable|font|id|integer|layout|menu|plurals|raw|string|style|styleable|xml)\.' --include=*.kt --include=*.java "$SUBSET" \
    | xargs -r grep -LE '^import [A-Za-z0-9_.]+\.R( |;|$)' | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package ([A-Za-z0-9_.]+).*/\1/' || true
} | sort -u | comm -23 - "$OUT/given.lst" | grep -vxE 'com.my.mail|android' > "$OUT/packages.lst" || true
P=$(paste -sd: "$OUT/packages.lst")
cp "$ROOT/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
[ -d "$ROOT/src/main/assets" ] && cp -r "$ROOT/src/main/assets/." "$OUT/assets/"
aapt package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" -S "$ROOT/src/main/res" $S \
  -I "$FRAMEWORK" ${P:+--extra-packages "$P"} -J "$GEN" -F "$OUT/resources.ap_"
# aapt v1 wants attr as type 0x01; the given R.java files have anim there: trade the two back (see post-aapt.py)
python3 "$(dirname "$0")/post-aapt.py" "$OUT/resources.ap_" "$GEN"
