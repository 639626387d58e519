#!/usr/bin/env bash
# Starts the local PostgreSQL 15 server if it is down, creates the role galriro (password galriro)
# and the database (galriro, or the name given) if missing, and loads sql/schema.sql into it.
# Run as root or as postgres; running it again does no harm.
set -euo pipefail
db=${1:-galriro}
cd "$(dirname "$0")"
as_pg() { if [ "$(id -un)" = postgres ]; then "$@"; else runuser -u postgres -- "$@"; fi; }
pg_lsclusters -h | grep -q online || pg_ctlcluster 15 main start
as_pg psql -qtAc "SELECT 1 FROM pg_roles WHERE rolname='galriro'" | grep -q 1 ||
  as_pg psql -qc "CREATE ROLE galriro LOGIN PASSWORD 'galriro'"
as_pg psql -qtAc "SELECT 1 FROM pg_database WHERE datname='$db'" | grep -q 1 ||
  as_pg createdb -O galriro "$db"
PGPASSWORD=galriro psql -q -h localhost -U galriro -d "$db" -v ON_ERROR_STOP=1 -f schema.sql
