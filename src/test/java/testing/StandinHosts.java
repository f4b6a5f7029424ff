package testing;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.photoedit.filter.processor.remote.S3Client;

import org.junit.rules.ExternalResource;

import standin.StandinServer;

/** Runs the stand-in server for a test and points the app's hosts at it; puts them back after. */
public class StandinHosts extends ExternalResource {
    public final StandinServer server = new StandinServer();
    /** The server's base URL, e.g. http://127.0.0.1:41234. */
    public String base;
    private final String[] oldHosts = {ApiConfig.BASE_URL, ApiConfig.HOST, ApiConfig.baseUrl, S3Client.OSS_HOST};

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
        ApiConfig.BASE_URL = oldHosts[0];
        ApiConfig.HOST = oldHosts[1];
        ApiConfig.baseUrl = oldHosts[2];
        S3Client.OSS_HOST = oldHosts[3];
    }
}
