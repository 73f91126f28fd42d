/*
 * Holds the S3 bucket name and the two encrypted credential strings that AWSUtils decrypts when it
 * builds its S3 client.
 */
package com.selmevia.sparrows.Data.awsutils;

public class AWSConstants {


    public final static String AWS_BUCKET_NAME = "mediafiles-sparrows";
    public final static String  AWS_ACCESS_KEY_ENCRYPTED = "dn+SV1g9EOF7q5S1kVo3tpKgz5MqpeEuLfRz+f2NtdM=\n";
    public final static String AWS_SECRET_KEY_ENCRYPTED = "iCNkqDggrNnpQHFW6XY8jYF26UdknQc8LG+1zp0cNhzttRxZvsHxgEOZcYgvJjVk\n";
}
