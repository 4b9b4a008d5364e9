#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unzips the AAR libraries onto the classpath
# and makes R and the resource table with Debian's aapt, as the Android Gradle plugin would.
# Args: aar-dir classes-dir r-dir resource-apk framework-res.apk assets-dir
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4 framework=$5 assets=$6
mkdir -p "$classes" "$rdir" "$assets/fonts"
# The board's font (ViewScrollText) is a copy of a serif font this machine has.
cp /usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf "$assets/fonts/SourceHanSerifCN-Medium-6.otf"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  out="$aars/x/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    # aapt 1 does not know <id name="..."/> in values: write it the old way.
    if [ -d "$out/res" ]; then
      find "$out/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  for jar in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' > /dev/null
  done
  # Classes only: utilcodex's res needs appcompat; the old support libraries only lend classes.
  case "$name" in utilcodex-*|support-*) continue;; esac
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$assets" \
  -I "$framework" -J "$rdir" -F "$apk" --extra-packages "$extra"
