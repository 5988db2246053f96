#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks each AAR that Maven copied to target/aar-files, puts its
# classes.jar into target/classes (androidx.test:monitor's into target/test-classes), then builds the
# app's resources with Debian's aapt: R.java for the app, the player package and every AAR package
# (ids stay constants), and the resource apk that Robolectric reads.
# Usage: scripts/aapt.sh <project dir> <build dir>
set -euo pipefail
base=$1; target=$2
res=(-S "$base/src/main/res"); pkgs=cn.synoza.videoplayer
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"
for aar in "$target"/aar-test-files/*.aar; do
  unzip -p "$aar" classes.jar > "$target/monitor-classes.jar"
  unzip -q -o "$target/monitor-classes.jar" -d "$target/test-classes"
done
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.apk" --extra-packages "$pkgs"
