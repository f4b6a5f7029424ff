package testing;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.photoedit.filter.processor.remote.S3Client;

import standin.StandinServer;

/** Runs the stand-in server for a test and points the app's hosts at it; puts them back after. */
public class StandinHosts extends AppHosts {
    public final StandinServer server = new StandinServer();
    /** The server's base URL, e.g. http://127.0.0.1:41234. */
    public String base;

    @Override
    protected void before() throws Throwable {
        base = server.start(0);
        ApiConfig.BASE_URL = base;
        ApiConfig.HOST = base;
        ApiConfig.baseUrl = base;
        S3Client.OSS_HOST = base;
    }

    @Override
    protected void after() {
        server.stop();
        super.after();
    }
}
