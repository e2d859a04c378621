// 代替轻舟后台的启动入口：API（4727）、TCP（3999）、HTTPS 存储/影视站/POI（443），全部就绪后打印 "qzstub ready"。
// ensureRunning() 供测试用：4727 没有服务时，以子进程启动本类并在 JVM 退出时结束它。
package qzstub;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarFile;

public class Main {
    private static Process child;
    private static File log;

    public static void main(String[] args) throws Exception {
        ApiServer.start(4727);
        TcpServer.start(3999);
        StorageServer.start(443);
        System.out.println("qzstub ready");
        // 只有启动本进程的测试握着它的标准输入：一行 "paid <订单号>" 把订单标为已支付
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        for (String l; (l = in.readLine()) != null; )
            if (l.startsWith("paid ")) {
                Store.markOrderPaid(l.substring(5).trim());
                System.out.println(l.trim() + " marked");
            }
        Thread.currentThread().join();
    }

    public static synchronized void ensureRunning() throws Exception {
        if (answers()) return;
        File root = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (!new File(root, "stubs/hosts").exists()) root = root.getParentFile();
        // surefire 只把 booter jar 放在 java.class.path 上，真正的类路径在它的 manifest Class-Path 里
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(e).append(File.pathSeparator);
            if (e.contains("surefirebooter") && e.endsWith(".jar")) {
                try (JarFile jar = new JarFile(e)) {
                    String more = jar.getManifest().getMainAttributes().getValue("Class-Path");
                    URI base = new File(e).getAbsoluteFile().getParentFile().toURI();
                    for (String u : more == null ? new String[0] : more.trim().split("\\s+")) {
                        cp.append(new File(base.resolve(u)).getPath()).append(File.pathSeparator);
                    }
                }
            }
        }
        log = new File(root, "target/qzstub.log");
        log.getParentFile().mkdirs();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        child = new ProcessBuilder(java, "-cp", cp.toString(), "-Djdk.net.hosts.file=stubs/hosts", "qzstub.Main")
                .directory(root).redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { child.destroy(); try { child.waitFor(); } catch (InterruptedException ignored) { } }));
        // 计次而不用 System.currentTimeMillis：Robolectric 沙箱里的时钟不会自己走
        for (int i = 0; i < 300; i++, Thread.sleep(200)) {
            if (logged("qzstub ready")) return;
            if (!child.isAlive()) break;
        }
        throw new IllegalStateException("qzstub did not start, see " + log);
    }

    /** 测试专用：把订单标为已支付（只对本测试 JVM 启动的替身有效），等替身记下后才返回 */
    public static synchronized void markOrderPaid(String orderId) throws Exception {
        child.getOutputStream().write(("paid " + orderId + "\n").getBytes(StandardCharsets.UTF_8));
        child.getOutputStream().flush();
        for (int i = 0; i < 100 && !logged("paid " + orderId + " marked"); i++) Thread.sleep(50);
    }

    /** 替身的输出（target/qzstub.log）里已有 line */
    private static boolean logged(String line) throws Exception {
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(line);
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 4727), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
