#!/bin/bash
# Starts on 127.0.0.1 the servers that the tests and the example use: a Redis on 6379 and one on 6380,
# a Redis cluster of three masters on 7000-7002 and a memcached on 11211.
# Installs Debian's redis-server and memcached when they are missing; leaves alone what already answers.
set -e
if ! command -v redis-server >/dev/null || ! command -v memcached >/dev/null; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q redis-server memcached
fi
dir=${TMPDIR:-/tmp}/ipu-cache-servers
mkdir -p "$dir"
answers() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
waitfor() { for i in $(seq 50); do answers $1 && return; sleep 0.2; done; echo "port $1 does not answer" >&2; exit 1; }

for port in 6379 6380 7000 7001 7002; do
	answers $port && continue
	cluster=""
	[ $port -lt 7000 ] || cluster="--cluster-enabled yes --cluster-config-file nodes-$port.conf"
	redis-server --bind 127.0.0.1 --port $port --daemonize yes --save '' --dir "$dir" \
		--logfile "$dir/redis-$port.log" $cluster
	waitfor $port
done
if ! redis-cli -p 7000 cluster info | grep -q cluster_state:ok; then
	redis-cli --cluster create 127.0.0.1:7000 127.0.0.1:7001 127.0.0.1:7002 --cluster-replicas 0 --cluster-yes
	for i in $(seq 100); do
		redis-cli -p 7000 cluster info | grep -q cluster_state:ok && break
		sleep 0.2
	done
	redis-cli -p 7000 cluster info | grep cluster_state:ok
fi
answers 11211 || memcached -d -u nobody -l 127.0.0.1 -p 11211
waitfor 11211
