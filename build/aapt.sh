#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources:  aapt.sh <basedir> <build dir> <framework-res.apk>
# Input: <build dir>/aars.txt written by dependency:list (declaration order, absolute AAR paths, scope).
#  1. unzips every AAR to <build dir>/aar/<artifactId>/
#  2. puts each AAR's classes.jar (+ libs/*.jar) on the class path by extracting it into
#     target/classes (compile/runtime scope) or target/test-classes (test scope)
#  3. links app res + every AAR's res with aapt v1 -> generated R.java for the app and every
#     library package, and the resources APK Robolectric loads (target/resources.ap_)
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=$3
AAR_DIR=$OUT/aar; GEN=$OUT/generated-sources/r
rm -rf "$AAR_DIR" "$GEN"; mkdir -p "$AAR_DIR" "$GEN" "$OUT/classes" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")   # app first: leftmost -S wins on duplicates
pkgs=()
while read -r line; do
  line=${line%% -- *}                                   # drop " -- module x" suffix if any
  IFS=: read -r g a type v scope file <<<"$line"
  [ "$type" = aar ] || continue
  d=$AAR_DIR/$a
  mkdir -p "$d"; unzip -q -o "$file" -d "$d"
  dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    # aapt2-era shorthand <id name="x"/> is unknown to aapt v1: rewrite as <item type="id" .../>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < <(grep ':aar:' "$OUT/aars.txt" | sed 's/^ *//')

pkgs+=(com.example.common)   # its files use R unqualified
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_"
