package com.calnelor.stubs.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Stand-in for the outside HTTP services the two programs call (gateway and middle platform,
 * tenant service, tax services, ...). Each controller in this package answers the paths one
 * group of clients calls, building its replies from what it is asked.
 */
@SpringBootApplication
public class StubServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(StubServerApplication.class, args);
    }
}
