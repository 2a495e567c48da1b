/*
 * Starts the Spring Boot application with scheduling, async execution and caching switched on, and
 * scans the modules, tangible and Tools packages. main runs the context, reads server.port and
 * myhttp-port from its environment, and logs an http URL and an https URL built from the local
 * host address. The servletcontainer bean adds a plain HTTP connector on myhttp-port beside the
 * connector Spring Boot builds from server.port, so the server listens on both ports.
 */
package com.ng.ngtools;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.catalina.connector.Connector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication(scanBasePackages = {"com.ng.ngtools.modules"})
@ComponentScan(basePackages = {"com.ng.ngtools.modules","com.ng.ngtools.tangible","com.ng.ngtools.Tools"})
@EnableScheduling
@EnableAsync//异步
@EnableCaching
public class NgApplication {
	public static final Logger log = LoggerFactory.getLogger(NgApplication.class);

	public static void main(String[] args) {
		ConfigurableApplicationContext application = SpringApplication
				.run(NgApplication.class, args);

		Environment env = application.getEnvironment();
		String ip = null;
		String httpsport = "";
		String httpport = "";
		try {
			// If the local host lookup throws, the two property reads after it are skipped as
			// well, so the log shows ip as null and both ports as empty strings.
			ip = InetAddress.getLocalHost().getHostAddress();
			httpsport=  env.getProperty("server.port");
			httpport = env.getProperty("myhttp-port");
		} catch (UnknownHostException e) {
		}
		log.info("\n----------------------------------------------------------\n\t" +
				"程序启动成功! URLs:\n\t"+
				"http: \t\thttp://" + ip + ":"+httpport+"\n\t"+
				"https: \t\thttps://" + ip + ":"+httpsport+"\n\t"+
				"\n" +
				"----------------------------------------------------------\n\t");
	}

    @Bean
    public ServletWebServerFactory servletcontainer() {
        TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory();
        // The extra connector is added on top of the default one, not in place of it.
        tomcat.addAdditionalTomcatConnectors(createHTTPConnector());
        return tomcat;
    }

	// Injected into this configuration bean before servletcontainer runs, so createHTTPConnector
	// sees the value; if the myhttp-port placeholder cannot be resolved, startup fails.
	@Value("${myhttp-port}")
    private Integer httpPort;


    private Connector createHTTPConnector() {
        // Built with the NIO HTTP/1.1 protocol and marked non-secure, so it serves plain http on
        // httpPort alongside the server.port connector.
        Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
        connector.setScheme("http");
        connector.setSecure(false);
        connector.setPort(httpPort);
        return connector;
    }
	
}
