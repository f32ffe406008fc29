// Stand-in for the Firebase JobDispatcher library's job: a tag and the service that runs it.
package com.firebase.jobdispatcher;

public class Job implements JobParameters {

    final Class<? extends JobService> service;
    final String tag;

    Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Builds without checking that a service and tag were set, unlike the library, whose
         * builder validates and throws.
         */
        public Job build() {
            return new Job(service, tag);
        }
    }
}
