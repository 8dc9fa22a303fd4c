#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): unzips each AAR that the dependency plugin copied to
# target/aars, makes R and target/resources.ap_ with Debian's aapt from the app's res and the AARs'
# res, and puts the AARs' classes on the main and test class paths.
set -e
root=$(cd "$(dirname "$0")" && pwd) target=$1 framework=$2
cd "$target/aars"
for a in main/*.aar test/*.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
res=() pkgs=()
for d in main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
for d in main test; do
  for j in $d/*/classes.jar; do unzip -qo "$j" -x 'META-INF/*' -d "$target/$([ $d = main ] && echo classes || echo test-classes)"; done
done
