#!/usr/bin/env bash
# Unzips each served AAR (copied to $1/aar-files by maven-dependency-plugin): classes.jar and
# libs/*.jar into $1/classes (the class path entry of the libs module), res/ and the manifest into
# $1/aar/<name>/ for aapt. AAR res is written for aapt2; the rewrites below let Debian's aapt (v1)
# read it. Writes $1/aar/packages.txt (library packages with res, for --extra-packages) and
# $1/aar/res-dirs.txt (one res folder a line).
set -euo pipefail
out=$1
mkdir -p "$out/classes" "$out/aar"
: > "$out/aar/res-dirs.txt"; pk=()
for f in "$out"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  if [[ $name == refresh-layout-kernel-* ]]; then
    # built on android.support.*: Jetifier rewrites it to AndroidX
    java -cp "$out/jetifier/*" "$(dirname "$0")/Jetify.java" "$f" "$out/$name-jetified.aar"
    f=$out/$name-jetified.aar
  fi
  d="$out/aar/$name"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  [[ -f $d/classes.jar ]] && unzip -q -o "$d/classes.jar" -d "$out/classes"
  for j in "$d"/libs/*.jar; do [[ -f $j ]] && unzip -q -o "$j" -d "$out/classes"; done
  # support-compat 28 duplicates androidx.core's resources: classes only
  [[ $name == support-compat-* ]] && rm -rf "$d/res"
  [[ -d $d/res ]] && [[ -n $(ls -A "$d/res") ]] || continue
  rm -rf "$d"/res/*-v3[1-9]* "$d"/res/*-v[4-9][0-9]*
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  echo "$d/res" >> "$out/aar/res-dirs.txt"
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
(IFS=:; echo "${pk[*]}") > "$out/aar/packages.txt"
