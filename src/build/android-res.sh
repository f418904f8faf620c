set -euo pipefail
AAPT=$1; FRAMEWORK=$2; SRC=$3; OUT=$4; CLASSES=$5; TEST_CLASSES=$6
mkdir -p "$CLASSES" "$TEST_CLASSES"; shopt -s nullglob
for f in "$OUT"/aar-files/main/*.aar; do
  d=$OUT/aar/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$CLASSES"; done
done
for f in "$OUT"/aar-files/test/*.aar; do          # test-only AARs (androidx.test:monitor ...)
  [ -e "$OUT/aar-files/main/$(basename "$f")" ] && continue
  unzip -p "$f" classes.jar > "$OUT/tmp-classes.jar"
  unzip -qo "$OUT/tmp-classes.jar" -d "$TEST_CLASSES"; rm "$OUT/tmp-classes.jar"
done
gen=$OUT/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
res=(-S "$SRC/res"); pkgs=()           # first -S wins: the app overrides the libraries
for d in "$OUT"/aar/*/; do d=${d%/}
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
"$AAPT" package -f -m --auto-add-overlay -M "$SRC/AndroidManifest.xml" "${res[@]}" \
  -I "$FRAMEWORK" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$OUT/resources.ap_"
find "$gen" -name Manifest.java -delete   # the sources hold Manifest.java already
