package testing;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.photoedit.filter.processor.remote.S3Client;

import org.junit.rules.ExternalResource;

/** Puts the app's hosts back after a test that points them at a server of its own. */
public class AppHosts extends ExternalResource {
    private final String[] oldHosts = {ApiConfig.BASE_URL, ApiConfig.HOST, ApiConfig.baseUrl, S3Client.OSS_HOST};

    @Override
    protected void after() {
        ApiConfig.BASE_URL = oldHosts[0];
        ApiConfig.HOST = oldHosts[1];
        ApiConfig.baseUrl = oldHosts[2];
        S3Client.OSS_HOST = oldHosts[3];
    }
}
