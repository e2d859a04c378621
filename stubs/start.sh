#!/bin/bash
# 启动命令：起 RabbitMQ，再由 Maven 跑宿主替身 StartApp（stubs/start/：启动后台替身 qzstub，在 Robolectric 里运行 App），
# 打印到过的每一屏，截图存到 target/screens/。
set -e
cd "$(dirname "$0")/.."
bash stubs/rabbitmq.sh
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
