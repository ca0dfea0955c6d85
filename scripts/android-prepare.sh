#!/usr/bin/env bash
# Build step (generate-sources): opens the AARs that Maven resolved, links all resources with
# aapt2, writes the R classes, and stages the sources (src/main/java less scripts/excluded.txt).
#   target/classes           classes.jar of every main AAR
#   target/test-classes      classes.jar of AARs that only the tests use
#   target/resources.ap_     the linked resources and manifest (Robolectric reads it)
#   target/generated-sources/r   R.java of the app, of each AAR package and of the code's R packages
#   target/staged-src        src/main/java less the files of scripts/excluded.txt
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aars $T/aapt

# Packages whose R the code imports but nobody wrote by hand.
CODE_R_PACKAGES="app.resources2:com.melvodex.postlib:com.calsavex.ads"

open_aar() { # $1 aar, $2 class output dir; prints the package when the AAR has resources
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # Resources for API 31 and up name framework resources that framework-res.apk (API 29) lacks.
    rm -rf "$dir"/res/*-v3[1-9] "$dir"/res/*-v3[1-9]-*
    touch "$dir/.done"
  fi
  # The classes go out every time: the output folder may have been emptied since the AAR was opened.
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null; done
  if [ -s "$dir/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1
  fi
}

tr ':' '\n' < $T/classpath.txt | grep '\.aar$' > $T/main-aars.txt || true
tr ':' '\n' < $T/test-classpath.txt | grep '\.aar$' | grep -vxF -f $T/main-aars.txt > $T/test-aars.txt || true

pkgs=()
overlays=()
while read -r aar; do
  [ -n "$aar" ] || continue
  p=$(open_aar "$aar" $T/classes)
  name=$(basename "$aar" .aar)
  if [ -d "$T/aars/$name/res" ] && [ -n "$(ls -A "$T/aars/$name/res")" ]; then
    if [ ! -f "$T/aapt/$name.zip" ]; then
      aapt2 compile --dir "$T/aars/$name/res" -o "$T/aapt/$name.zip"
    fi
    overlays+=(-R "$T/aapt/$name.zip")
  fi
  [ -n "$p" ] && pkgs+=("$p")
done < $T/main-aars.txt
while read -r aar; do
  [ -n "$aar" ] || continue
  open_aar "$aar" $T/test-classes >/dev/null
done < $T/test-aars.txt

# android:lStar (API 31) is used by androidx.core 1.7+; framework-res.apk (API 29) lacks it.
# A tiny resource package named "android" declares it at its real id, as a second -I.
if [ ! -f $T/aapt/android-extra.apk ]; then
  x=$T/aapt/android-extra
  mkdir -p $x/res/values
  cat > $x/AndroidManifest.xml <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
  cat > $x/res/values/values.xml <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
  aapt2 compile --dir $x/res -o $x/res.zip
  aapt2 link --manifest $x/AndroidManifest.xml $x/res.zip -o $T/aapt/android-extra.apk
fi

# The app's own resources go last, so they override the libraries'.
rm -f $T/aapt/app.zip
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
extra=$(IFS=:; echo "${pkgs[*]:-}")
extra=${extra:+$extra:}$CODE_R_PACKAGES
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
aapt2 link -I $FW -I $T/aapt/android-extra.apk --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --extra-packages "$extra" --auto-add-overlay \
  "${overlays[@]}" -R $T/aapt/app.zip -o $T/resources.ap_
# Hand-written R classes stay the only ones of their package.
for p in com/melvodex/base com/melvodex/localization com/melvodex/wallet; do
  rm -f $T/generated-sources/r/$p/R.java
done

# Stage the sources: the whole of src/main/java, less the files named in scripts/excluded.txt (a line
# is a file or a folder under src/main/java, a tab, the reason; # starts a comment).
rm -rf $T/staged-src
mkdir -p $T/staged-src
cp -r src/main/java/. $T/staged-src/
if [ -f scripts/excluded.txt ]; then
  grep -v '^\s*#' scripts/excluded.txt | sed '/^\s*$/d' | cut -f1 | while read -r p; do
    rm -rf "$T/staged-src/$p"
  done
fi
