#!/usr/bin/env bash
# Links the source files named in build/sources.txt (one path per line, relative to the project)
# into one source root, so that Maven compiles just those. build/compile-list.py rewrites the list.
set -euo pipefail
base=$1 out=$2
rm -rf "$out"
mkdir -p "$out"
while IFS= read -r f; do
  [ -n "$f" ] || continue
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$base/$f" "$out/$f"
done < "$base/build/sources.txt"
