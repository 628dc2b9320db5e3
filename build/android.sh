#!/usr/bin/env bash
# Android steps Maven cannot do by itself, run in generate-sources (see pom.xml):
# unpack the AARs onto the class path, make R and the resource table with aapt,
# and turn the parts' .aidl files into Java with aidl.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/generated-sources/aidl

# 1. AARs: classes onto the class path, res for aapt
extra=com.transsion.kolun.notifycation
res_args=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"
  unzip -qo "$a" classes.jar R.txt AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -s "$d/R.txt" ]; then
    extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done

# 2. R and the resource table: the project's res first, then the AARs'
proj_res=()
for r in [0-9][0-9][0-9]_*/src/main/res stubs/src/main/res; do
  [ -d "$r" ] && proj_res+=(-S "$r")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M AndroidManifest.xml -I "$FRAMEWORK" --extra-packages "$extra" \
  "${proj_res[@]}" "${res_args[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_

# 3. AIDL
mapfile -t aidl_files < <(find [0-9][0-9][0-9]_*/src/main/aidl stubs/src/main/aidl -name '*.aidl' 2>/dev/null | sort)
if [ ${#aidl_files[@]} -gt 0 ]; then
  inc=()
  for dir in [0-9][0-9][0-9]_*/src/main/aidl stubs/src/main/aidl; do
    [ -d "$dir" ] && inc+=(-I"$dir")
  done
  # hand-written Java binder interfaces that .aidl files name, declared in *.preprocessed
  for pre in [0-9][0-9][0-9]_*/src/main/aidl/*.preprocessed; do
    [ -f "$pre" ] && inc+=(-p"$pre")
  done
  aidl --lang=java "${inc[@]}" -o $T/generated-sources/aidl "${aidl_files[@]}"
fi
