#!/usr/bin/env bash
# Called by the build (pom.xml). Maven puts no AAR on a class path, so this unpacks each AAR
# that target/aar (compile) and target/aar-test (tests) hold and puts its classes on the class
# path; then Debian's aapt makes R.java for the app, for com.yc.basis and for each AAR that has
# resources, and the resource APK (target/resources.ap_) that Robolectric loads.
# Usage: android.sh <target folder> <framework-res.apk>
set -euo pipefail
target=$(realpath "$1") framework=$2
res=(-S src/main/res)
packages=com.yc.basis
unpack() { # <aar folder> <classes folder> [res]
  for aar in "$1"/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$2" && jar xf "$dir/classes.jar")
    if [ -n "${3:-}" ] && [ -d "$dir/res" ]; then
      # aapt reads ids only as <item type="id">
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$dir/res")
      packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    fi
  done
}
unpack "$target/aar-test" "$target/test-classes"
unpack "$target/aar" "$target/classes" res
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
