#!/usr/bin/env python3
"""Finds the largest set of source files under src/main/java that compile together and
writes it to build/sources.txt (the list Maven compiles, see build/link-sources.sh).

Compile all, drop the files with errors, repeat: Kotlin files with the Maven Kotlin step,
Java files with javac against the same class path (jars, AAR classes, R, stubs/).
Run `mvn -q generate-sources` once first so that target/ holds the class path and R.

  python3 build/compile-list.py            rewrite the list (and build/left-out.txt)
  python3 build/compile-list.py --why F    show the errors that keep file F out
  python3 build/compile-list.py --check F [F ...]
                                           quick: compile just these files (and the sources they
                                           name) against target/classes of the last `mvn compile`
"""
import glob
import os
import re
import subprocess
import sys
import tempfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(BASE, "build", "sources.txt")
LEFT_OUT = os.path.join(BASE, "build", "left-out.txt")
TARGET = os.path.join(BASE, "target")


def rel(path):
    return os.path.relpath(os.path.realpath(path), BASE)


def candidates():
    out = []
    for root, _, files in os.walk(os.path.join(BASE, "src", "main", "java")):
        for f in files:
            stem, ext = os.path.splitext(f)
            if ext in (".java", ".kt") and "." not in stem:
                out.append(rel(os.path.join(root, f)))
    return sorted(out)


def fixed_sources():
    """Sources that are always compiled: generated R classes and stubs/."""
    src = glob.glob(os.path.join(TARGET, "generated-sources", "aapt", "**", "*.java"), recursive=True)
    src += glob.glob(os.path.join(BASE, "stubs", "**", "*.java"), recursive=True)
    return src


def class_path():
    with open(os.path.join(TARGET, "jars-compile.txt")) as f:
        jars = [j for j in f.read().strip().split(":") if j]
    jars += glob.glob(os.path.join(TARGET, "aar", "*", "classes.jar"))
    jars += glob.glob(os.path.join(TARGET, "aar", "*", "libs", "*.jar"))
    return jars


def write_list(files):
    with open(LIST, "w") as f:
        f.write("".join(p + "\n" for p in sorted(files)))


def kotlin_errors(files):
    """Runs the Maven Kotlin step over the given list; returns {file: [messages]}."""
    write_list(files)
    # target/classes then holds only the AAR classes and Kotlin's output, no stale Java classes
    subprocess.run(["rm", "-rf", os.path.join(TARGET, "classes")], check=True)
    goals = ["generate-sources"] + (["kotlin:compile@compile"] if any(f.endswith(".kt") for f in files) else [])
    r = subprocess.run(["mvn", "-q", "-o"] + goals,
                       cwd=BASE, capture_output=True, text=True)
    errors = {}
    for line in (r.stdout + r.stderr).splitlines():
        m = re.search(r"(?:e: )?(?:file://)?(/\S+\.kt):\d+:\d+ (.*)", line)
        if m and ("ERROR" in line or line.startswith("e:")):
            errors.setdefault(rel(m.group(1)), []).append(m.group(2))
    if r.returncode != 0 and not errors:
        sys.exit("Kotlin step failed without file errors:\n" + r.stdout[-3000:] + r.stderr[-3000:])
    return errors


def java_errors(files, kotlin_out):
    java = [os.path.join(BASE, f) for f in files if f.endswith(".java")]
    with tempfile.TemporaryDirectory() as out:
        args = os.path.join(out, "args")
        with open(args, "w") as f:
            f.write("\n".join('"%s"' % p for p in java + fixed_sources()))
        cp = ":".join(class_path() + [kotlin_out])
        r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "--release", "17",
                            "-Xmaxerrs", "1000000", "-cp", cp, "-d", os.path.join(out, "classes"),
                            "@" + args], capture_output=True, text=True)
    errors = {}
    lines = r.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r"(/\S+\.java):\d+: error: (.*)", line)
        if m:
            symbol = [l.strip() for l in lines[i + 1:i + 4] if l.strip().startswith("symbol:")]
            errors.setdefault(rel(m.group(1)), []).append(" ".join([m.group(2)] + [s.replace("symbol:", "").strip() for s in symbol[:1]]))
    if r.returncode != 0 and not errors:
        sys.exit("javac failed without file errors:\n" + r.stderr[-3000:])
    return errors


def largest_set(files, verbose=True):
    """Returns the files that compile together and, for each one dropped, its first error."""
    files = set(files)
    why = {}
    kotlin_out = os.path.join(TARGET, "classes")
    while True:
        kerr = kotlin_errors(files)
        bad = set(kerr) & files
        if bad:
            files -= bad
            why.update((f, kerr[f][0]) for f in bad)
            if verbose:
                print("kotlin: dropped %d, %d left" % (len(bad), len(files)), flush=True)
            continue
        jerr = java_errors(files, kotlin_out)
        bad = set(jerr) & files
        stray = set(jerr) - files
        if stray:
            sys.exit("errors in files outside the list (stubs/ or R): %s" % sorted(stray)[:20])
        if not bad:
            return files, why
        files -= bad
        why.update((f, jerr[f][0]) for f in bad)
        if verbose:
            print("java: dropped %d, %d left" % (len(bad), len(files)), flush=True)


def check(paths):
    """Compiles the given files against the last build's classes; prints their errors."""
    with tempfile.TemporaryDirectory() as out:
        cp = ":".join(class_path() + [os.path.join(TARGET, "classes")])
        src = ":".join([os.path.join(BASE, "src", "main", "java"), os.path.join(BASE, "stubs"),
                        os.path.join(TARGET, "generated-sources", "aapt")])
        r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "--release", "17",
                            "-Xmaxerrs", "1000000", "-implicit:none", "-cp", cp, "-sourcepath", src,
                            "-d", out] + [os.path.abspath(p) for p in paths], capture_output=True, text=True)
    print(r.stderr if r.returncode else "ok")


def main():
    if len(sys.argv) > 2 and sys.argv[1] == "--check":
        check(sys.argv[2:])
        return
    if len(sys.argv) > 2 and sys.argv[1] == "--why":
        want = rel(sys.argv[2])
        files = set(open(LIST).read().split()) | {want}
        kotlin_out = os.path.join(TARGET, "classes")
        errs = kotlin_errors(files)
        if not want.endswith(".kt"):
            errs = java_errors(files, kotlin_out)
        write_list(files - {want})
        for msg in errs.get(want, []):
            print(msg)
        return
    files, why = largest_set(candidates())
    write_list(files)
    with open(LEFT_OUT, "w") as f:
        f.write("# first-commit files not yet in the build, each with the first error that keeps it out\n")
        f.write("".join("%s: %s\n" % (p, why[p]) for p in sorted(why)))
    print("%d of %d files compile together" % (len(files), len(candidates())))


if __name__ == "__main__":
    main()
