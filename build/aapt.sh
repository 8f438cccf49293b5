#!/usr/bin/env bash
# Unpacks each AAR that Maven copied: its classes.jar into the class folder, the app's ($1) into $3
# and the tests' ($2) into $4. Then compiles the app's resources with the app AARs' into the
# resource apk that Robolectric loads ($5/resources.ap_) and R.java for the app and each library.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=$1 test_aars=$2 classes=$3 test_classes=$4 out=$5
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        mkdir -p "${aar%.aar}"
        (cd "${aar%.aar}" && jar xf "$aar" && cd "$2" && jar xf "${aar%.aar}/classes.jar")
    done
}
unpack "$aars" "$classes"
unpack "$test_aars" "$test_classes"
res=() packages=()
for aar in "$aars"/*/; do
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$out/generated-sources/r" -F "$out/resources.ap_"
