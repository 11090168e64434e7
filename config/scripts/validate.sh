#!/bin/sh
# Sample validation script: validate.sh <start date> <start time> <end date> <end time>.
# It copies each time series of the extract DSS file into the post DSS file as version VALIDATED,
# leaving out negative values, keeps the post file's other records, and exits 1 (done); 0 would be
# an error.
vt="$(dirname "$0")/../../vt"
touch "$vt/post.dss"
awk -F '\t' 'BEGIN { OFS = "\t" }
  FNR == 1 { if (NR == 1 || header == "") header = $0; next }
  FILENAME != extract { record[$2] = $0; next }
  $1 == "TS" { n = split($2, p, "/"); p[7] = "VALIDATED"; path = p[1]
    for (i = 2; i <= n; i++) path = path "/" p[i]
    m = split($5, v, " "); out = ""
    for (i = 1; i <= m; i++) { split(v[i], tv, "="); if (tv[2] + 0 >= 0) out = out (out == "" ? "" : " ") v[i] }
    record[path] = $1 OFS path OFS $3 OFS $4 OFS out }
  END { print header; for (r in record) print record[r] }' extract="$vt/extract.dss" "$vt/post.dss" "$vt/extract.dss" > "$vt/post.new" &&
  mv "$vt/post.new" "$vt/post.dss" || exit 0
exit 1
