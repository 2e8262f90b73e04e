#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes) and links the app's resources with theirs into R.java and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
t=target; mkdir -p $t/classes $t/generated-sources/r
res=(); pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar); mkdir -p "$d"
  (cd "$d" && jar xf "../../../$aar")
  if [ -f "$d/classes.jar" ]; then (cd $t/classes && jar xf "../../$d/classes.jar" && rm -rf META-INF); fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
