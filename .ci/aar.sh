#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that Maven copied into target/aar, puts its
# classes on the class path (target/classes) and runs Debian's aapt over the app's and the AARs'
# resources, which writes R for the app and every library package, plus target/resources.ap_.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-x"
res=(); pkgs=(com.renbevia.slotes)
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar); d="$t/aar-x/$name"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qqo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$t/resources.ap_"
