#!/usr/bin/env bash
# Compiles the WHOLE tree (src/main/java, Kotlin and Java, plus stubs/ and the R classes) without
# stopping at the first errors, and prints the errors per file and a total.
#   bash scripts/whole-tree.sh            full report in target/whole-tree/
#   bash scripts/whole-tree.sh PATTERN    also prints the errors of files whose path matches PATTERN
# Output: target/whole-tree/errors.txt (every message), per-file.txt (count and file), missing.txt
# (names not found, with counts). Runs `mvn generate-sources` first when the R classes are missing.
# One run at a time on this machine (a lock); a second caller waits.
set -uo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
exec 9>/tmp/whole-tree.lock
flock 9
# Written in a work folder, then moved to target/whole-tree at the end (readers never see half).
T=target/whole-tree.work
if [ ! -d target/generated-sources/r ] || [ pom.xml -nt target/classpath.txt ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer target/resources.ap_ 2>/dev/null | head -1)" ]; then
  mvn -q -B generate-sources >/dev/null || { echo "mvn generate-sources failed"; exit 2; }
fi
if [ ! -s target/kotlinc-classpath.txt ]; then
  (cd scripts/kotlinc && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$ROOT/target/kotlinc-classpath.txt" >/dev/null)
fi
rm -rf $T; mkdir -p $T/kotlin $T/java
CP="target/classes:$(cat target/test-classpath.txt)"
find src/main/java stubs -name '*.kt' > $T/kt-files.txt 2>/dev/null
find src/main/java stubs target/generated-sources/r -name '*.java' ! -name '*.2.java' > $T/java-files.txt 2>/dev/null

# Kotlin first: it reads the Java sources for their signatures.
KOPTS=(-no-stdlib -no-reflect -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:warn
  -Xplugin="$(tr ':' '\n' < target/kotlinc-classpath.txt | grep serialization-compiler-plugin)" -cp "$CP"
  -Xjava-source-roots=src/main/java,stubs,target/generated-sources/r)
java -Xmx4g -cp "$(cat target/kotlinc-classpath.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "${KOPTS[@]}" \
  -d $T/kotlin $(cat $T/kt-files.txt) > $T/kotlin.log 2>&1
# Kotlin files with errors give javac no classes at all: compile the Kotlin files without errors
# again (a few rounds), so that javac sees those.
cp $T/kt-files.txt $T/kt-ok.txt
log=$T/kotlin.log
for round in $(seq 1 12); do
  grep -oE '^[^ ]+\.kt:[0-9]+:[0-9]+: error' $log | cut -d: -f1 | sed "s#^$ROOT/##" | sort -u > $T/kt-bad.txt
  [ -s $T/kt-bad.txt ] || break
  grep -v -x -F -f $T/kt-bad.txt $T/kt-ok.txt > $T/kt-next.txt; mv $T/kt-next.txt $T/kt-ok.txt
  rm -rf $T/kotlin; mkdir -p $T/kotlin
  [ -s $T/kt-ok.txt ] || break
  log=$T/kotlin-round$round.log
  java -Xmx4g -cp "$(cat target/kotlinc-classpath.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "${KOPTS[@]}" \
    -d $T/kotlin $(cat $T/kt-ok.txt) > $log 2>&1
done
# Java, past all errors.
javac -J-Xmx4g -nowarn -proc:none -implicit:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -encoding UTF-8 --release 17 -cp "$T/kotlin:$CP" -d $T/java @$T/java-files.txt > $T/javac.log 2>&1

{
  grep -E '^[^ ].*\.kt:[0-9]+:[0-9]+: error: ' $T/kotlin.log | sed -E 's#^'"$ROOT"'/##'
  grep -E '^[^ ].*\.java:[0-9]+: error: ' $T/javac.log | sed -E 's#^'"$ROOT"'/##'
} > $T/errors.txt
sed -E 's#^([^:]+):.*#\1#' $T/errors.txt | sort | uniq -c | sort -rn > $T/per-file.txt
grep -A2 'cannot find symbol\|does not exist' $T/javac.log | grep -oE 'symbol: +(class|variable|method) [A-Za-z0-9_$]+|package [a-zA-Z0-9_.]+ does not exist' \
  | sort | uniq -c | sort -rn > $T/missing.txt
grep -oiE 'unresolved reference:? .?[A-Za-z0-9_]+' $T/kotlin.log | sort | uniq -c | sort -rn >> $T/missing.txt

total_files=$(( $(wc -l < $T/kt-files.txt) + $(grep -c '^src/main/java' $T/java-files.txt) ))
bad_files=$(grep -c 'src/main/java' $T/per-file.txt)
rm -rf target/whole-tree; mv $T target/whole-tree; T=target/whole-tree
echo "== errors per file (top 40 of $(wc -l < $T/per-file.txt); all in $T/per-file.txt) =="
head -40 $T/per-file.txt
if [ $# -gt 0 ]; then
  echo "== errors in files matching $1 =="
  grep -E "$1" $T/errors.txt
fi
echo "== total: $(wc -l < $T/errors.txt) errors in $bad_files of $total_files source files (Kotlin: $(grep -cE '\.kt:[0-9]+:[0-9]+: error: ' $T/kotlin.log)) =="
echo "(javac stops counting at 100000; Kotlin errors hide Kotlin classes from javac.)"
