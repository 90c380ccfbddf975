package com.veltadex.task;

public final class TaskType {
}
