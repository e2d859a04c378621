#!/bin/bash
# Starts Debian's RabbitMQ server (the real one) and adds the user the app's getIP answer names.
set -e
if ! rabbitmqctl status >/dev/null 2>&1; then
  rabbitmq-server -detached
  for i in $(seq 1 60); do rabbitmqctl status >/dev/null 2>&1 && break; sleep 2; done
fi
rabbitmqctl await_startup >/dev/null
rabbitmqctl list_users | grep -q '^rabbit_mq_qz' || rabbitmqctl add_user rabbit_mq_qz qz_stub_pw >/dev/null
rabbitmqctl set_permissions -p / rabbit_mq_qz '.*' '.*' '.*' >/dev/null
