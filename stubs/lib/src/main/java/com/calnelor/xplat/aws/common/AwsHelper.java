package com.calnelor.xplat.aws.common;

/**
 * Stand-in for the AWS client library's helper. Queues here live in this process only (see
 * {@code SqsService}), so a queue's full name is the name the code gives.
 */
public final class AwsHelper {

    private AwsHelper() {
    }

    public static String buildQueueName(String queueName) {
        return queueName;
    }
}
