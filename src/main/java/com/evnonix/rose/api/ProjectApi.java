package com.evnonix.rose.api;

import com.evnonix.rose.model.Collector;
import com.evnonix.rose.model.PageResult;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.model.Reward;

import java.io.Serializable;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The invested and collected lists take a user id and a status but no paging. getProjects pages
 * with page and size instead.
 */
public interface ProjectApi {
    @GET("/project/list")
    Observable<ProjectsResponse> getProjects(@Query("page") int page, @Query("size") int size);

    @GET("/project/rewards")
    Observable<RewardsResponse> getRewards(@Query("sn") String sn);

    @GET("/project/invested")
    Observable<ProjectsResponse> getInvestProjects(@Query("user_id") String userId, @Query("status") String status);

    @GET("/project/collected")
    Observable<ProjectsResponse> getCollectProjects(@Query("user_id") String userId, @Query("status") String status);

    @GET("/project/share")
    Observable<ShareResponse> getShare(@Query("type") String type, @Query("sn") String sn);

    /**
     * Shared by the three project lists here and by UserApi.getInvestmentList, so a field change
     * reaches all four.
     */
    class ProjectsResponse implements Serializable {
        public PageResult page;
        public List<Project> projects;
    }

    class RewardsResponse implements Serializable {
        public String title;
        public String category;
        public Collector collector;
        public List<Reward> rewards;
    }

    /**
     * Share details for the item named by sn. Any field is null when the server omits it.
     */
    class ShareResponse implements Serializable {
        public String link;
        public String title;
        public String summary;
        public String logo;
    }
}
