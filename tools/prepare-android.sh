#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the
# class path (target/classes, or target/test-classes for test-only AARs) and runs
# aapt over the app's and the AARs' res/ folders to make R.java and a resource apk.
set -euo pipefail

BASEDIR=${1:?basedir}
T="$BASEDIR/target"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
APP_PACKAGE=${APP_PACKAGE:-com.bellevex.rihaoar}
# AARs (base names, globs) whose res/ must not go to aapt, e.g. androidx.core, whose attrs
# clash with support-compat's; their R class is still generated, from the other libraries' resources
SKIP_RES=${SKIP_RES:-}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

UNPACKED="$T/aar-unpacked"
GEN="$T/generated-sources/r"
rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$GEN" "$T/classes" "$T/test-classes"

res_args=(-S "$BASEDIR/src/main/res")
# com.zenlenix (the helper library in src/main/java) imports com.zenlenix.R
extra_pkgs=(com.zenlenix)

# unzip a jar's classes, leaving out META-INF; unzip exits 11 when nothing is left to extract
# (support-v4's classes.jar holds only META-INF)
unzip_into() {
  local x=()
  if unzip -Z1 "$1" | grep '^META-INF/' >/dev/null; then x=(-x 'META-INF/*'); fi
  unzip -qqo "$1" "${x[@]}" -d "$2" || [ $? -eq 11 ]
}

unpack_classes() { # aar-dir dest
  local d=$1 dest=$2
  if [ -f "$d/classes.jar" ]; then unzip_into "$d/classes.jar" "$dest"; fi
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip_into "$j" "$dest"; done
  fi
  return 0
}

# main (compile/runtime scope) AARs
for aar in "$T"/aar/main/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d="$UNPACKED/$name"
  unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$T/classes"
  skip=
  for pat in $SKIP_RES; do [[ $name == $pat ]] && skip=1; done
  if [ -z "$skip" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # only packages whose classes use their own R class need one generated
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -a "${pkg//.//}/R\\$" >/dev/null; then
    extra_pkgs+=("$pkg")
  fi
done

# test-only AARs (e.g. androidx.test:monitor brought by Robolectric)
for aar in "$T"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  [ -e "$T/aar/main/$name.aar" ] && continue
  d="$UNPACKED/test-$name"
  unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$T/test-classes"
done

extra=$(IFS=:; echo "${extra_pkgs[*]}")
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R for $APP_PACKAGE and: $extra"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --custom-package "$APP_PACKAGE" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$T/resources.ap_"
