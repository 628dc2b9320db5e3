package com.transsion.health.stepaidl;

// Stand-in for the health app's step interface (outside code): only what its proxy answers.
interface IStepData {
    long getTodayStepCount();
    long getAllStepCount();
    String getGoalStep();
}
