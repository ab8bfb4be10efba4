#!/usr/bin/env bash
# Puts the support AARs' classes on the class paths and makes R (and target/app.ap_) with aapt.
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aar.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  [ "$(id -u)" = 0 ] && apt-get update && apt-get install -y aapt android-framework-res unzip
fi
mkdir -p target/classes target/test-classes target/generated-sources/r
res=() pkgs=()
for scope in compile test; do
  for aar in target/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=target/aar-x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    out=target/classes; [ $scope = test ] && out=target/test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    [ $scope = compile ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app.ap_ ${extra:+--extra-packages "$extra"}
