#!/usr/bin/env bash
# Checks that src/main/java less scripts/excluded.txt compiles on its own (with stubs/ and the R
# classes), as the build compiles it: it starts from every file without an error in the last
# whole-tree report (run scripts/whole-tree.sh first) and drops failing files until the rest
# compiles. The files it had to drop (target/grow/dropped.txt) fail the build until they are mended
# or named, with their reason, in scripts/excluded.txt.
set -uo pipefail
cd "$(dirname "$0")/.."
exec 9>/tmp/whole-tree.lock
flock 9
W=target/grow
rm -rf $W; mkdir -p $W
CP="target/classes:$(cat target/test-classpath.txt)"
KCP=$(cat target/kotlinc-classpath.txt)
PLUGIN=$(tr ':' '\n' < target/kotlinc-classpath.txt | grep serialization-compiler-plugin)

excluded() { grep -v '^\s*#' scripts/excluded.txt 2>/dev/null | sed '/^\s*$/d' | cut -f1 | sed 's#^#src/main/java/#'; }
# Candidates: every source without an error, minus the excluded.
find src/main/java \( -name '*.java' -o -name '*.kt' \) ! -name '*.2.java' | sort > $W/all.txt
cut -d: -f1 target/whole-tree/errors.txt | sort -u > $W/bad.txt
comm -23 $W/all.txt $W/bad.txt > $W/cand.txt
# An excluded path stands for itself or, as a folder, for all below it (as android-prepare.sh removes them).
excluded | sed 's#[.$]#\\&#g; s#.*#^&(/|$)#' > $W/excl.txt
echo '^$' >> $W/excl.txt
grep -v -E -f $W/excl.txt $W/cand.txt > $W/c2.txt || true; mv $W/c2.txt $W/cand.txt
find stubs target/generated-sources/r -name '*.java' > $W/fixed-java.txt
find stubs -name '*.kt' > $W/fixed-kt.txt

round=0
while :; do
  round=$((round+1))
  grep '\.kt$' $W/cand.txt > $W/kt.txt; grep '\.java$' $W/cand.txt > $W/java.txt
  rm -rf $W/k $W/j; mkdir -p $W/k $W/j
  dropped=0
  if [ -s $W/kt.txt ] || [ -s $W/fixed-kt.txt ]; then
    java -Xmx4g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
      -Xnullability-annotations=@android.annotation:warn -Xplugin="$PLUGIN" -cp "$CP" -d $W/k \
      $(cat $W/kt.txt $W/fixed-kt.txt $W/java.txt $W/fixed-java.txt) > $W/kotlin.log 2>&1
    grep -oE '^[^ ]+\.kt:[0-9]+:[0-9]+: error' $W/kotlin.log | cut -d: -f1 | sed "s#^$PWD/##" | sort -u > $W/kbad.txt
    if grep -q 'error:' $W/kotlin.log && [ ! -s $W/kbad.txt ]; then echo "kotlin failed outside the sources:"; head $W/kotlin.log; exit 2; fi
    if grep -q '^stubs/' $W/kbad.txt; then echo "stubs/ Kotlin does not compile:"; grep '^stubs/' $W/kbad.txt; exit 2; fi
    if [ -s $W/kbad.txt ]; then
      dropped=$(wc -l < $W/kbad.txt)
      grep -v -x -F -f $W/kbad.txt $W/cand.txt > $W/c2.txt; mv $W/c2.txt $W/cand.txt
      echo "round $round: dropped $dropped Kotlin files"; continue
    fi
  fi
  javac -J-Xmx4g -nowarn -proc:none -implicit:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -encoding UTF-8 \
    --release 17 -cp "$W/k:$CP" -d $W/j $(cat $W/java.txt $W/fixed-java.txt) > $W/javac.log 2>&1
  grep -oE '^[^ ]+\.java:[0-9]+: error' $W/javac.log | cut -d: -f1 | sed "s#^$PWD/##" | sort -u > $W/jbad.txt
  if grep -qE '^(stubs|target)/' $W/jbad.txt; then echo "stubs/ or R does not compile:"; grep -E '^(stubs|target)/' $W/jbad.txt; exit 2; fi
  if [ -s $W/jbad.txt ]; then
    dropped=$(wc -l < $W/jbad.txt)
    grep -v -x -F -f $W/jbad.txt $W/cand.txt > $W/c2.txt; mv $W/c2.txt $W/cand.txt
    echo "round $round: dropped $dropped Java files"; continue
  fi
  break
done
comm -13 <(sort $W/cand.txt) $W/all.txt | grep -v -E -f $W/excl.txt > $W/dropped.txt || true
echo "compiles: $(wc -l < $W/cand.txt) of $(wc -l < $W/all.txt) files; not excluded but failing: $(wc -l < $W/dropped.txt) (target/grow/dropped.txt)"
