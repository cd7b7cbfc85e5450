#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources for aapt),
# then runs aapt to make R for the app and for every R package that the code or the AARs use.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/aars"
res_args=(-S src/main/res)
pkgs=(com.meizu.media.video.base com.meizu.media.comment com.meizu.media.common com.meizu.update.common
      com.meizu.sharewidget com.meizu.media.res com.meizu.gslb com.meizu.creator.commons com.meizu.common
      android.support.design)
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  fi
  dest="$T/classes"
  case "$(basename "$aar")" in androidx.test.*) dest="$T/test-classes";; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && unzip -q -o "$OLDPWD/$jar" -x 'META-INF/*' || [ $? -eq 11 ])
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.tencent.qqlive.player.meizu' | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/aapt" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
