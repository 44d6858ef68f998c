#!/usr/bin/env bash
# Builds the Android side of the app with plain tools (no Gradle, no SDK):
# unpacks the AAR dependencies, merges their resources with src/main/res through Debian's
# aapt v1 and writes R.java (app and library packages) and target/android/resources.ap_.
# Usage: android-res.sh <target dir> <R package>
set -euo pipefail
target=$1
package=$2
work=$target/android
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/aar" "$work/res" "$work/ids/values" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

resdirs=()
packages=()
for scope_dir in "$target"/aars/*/; do
  scope=$(basename "$scope_dir")
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$work/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -qo "$jar" -d "$classes"
      # R classes that library code reads, so only those packages get an R.java
      unzip -p "$jar" '*.class' | grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' >> "$work/r-refs.txt" || true
    done
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$work/res/$name"
      # aapt v1 reads neither aapt2's <id name=""/> nor a format on android: attributes.
      find "$work/res/$name" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
      resdirs+=(-S "$work/res/$name")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

# aapt v1 cannot resolve an @id/x that a later @+id/x creates, so every id is declared up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$work/res" 2>/dev/null | sort -u \
    | sed 's|@+id/\(.*\)|  <item type="id" name="\1"/>|'
  echo '</resources>'
} > "$work/ids/values/ids.xml"

grep -rhoE '[A-Za-z0-9_.]+\.R\.[a-z]+' src stubs 2>/dev/null | sed 's/\.R\.[a-z]*$//' | tr . / >> "$work/r-refs.txt" || true
sed -i 's|/R\$[a-z]*$||' "$work/r-refs.txt"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v "^$package\$" \
  | while read -r p; do grep -qxF "${p//.//}" "$work/r-refs.txt" && echo "$p"; done | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" -S "$work/ids" \
  "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  --output-text-symbols "$work" \
  -F "$work/resources.ap_"
