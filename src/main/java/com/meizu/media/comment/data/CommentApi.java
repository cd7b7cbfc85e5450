package com.meizu.media.comment.data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.entity.SubCommentEntity;

import java.util.Map;

/**
 * 评论相关数据列表请求，回复，删除，举报等相关网络请求都在这里定义
 * 所有的返回值都是Call类型，泛型就是接口返回的实体类型
 */
public interface CommentApi {
    /**
     * (特定的某个评论区)评论列表请求接口
     * @param params 扩展参数
     */
    @GET("api/{path}/comment/list")
    Call<CommentEntity>fetchCommentList(@Path("path") String path,
                                         @Query("businessType") int businessType,
                                         @Query("businessSubType") int businessSubType,
                                         @Query("businessId") String businessId,
                                         @Query("materielId") long materielId,
                                         @Query("offset") int offset,
                                         @Query("count") int count,
                                         @HeaderMap Map<String, Object> params
                                         );

    /**
     * （特定的某个）子评论列表请求接口
     * @param params 扩展参数
     */
    @GET("api/{path}/comment/detail")
    Call<SubCommentEntity>fetchSubCommentList(@Path("path") String path,
                                               @Query("businessType") int businessType,
                                               @Query("businessSubType") int businessSubType,
                                               @Query("businessId") String businessId,
                                               @Query("materielId") long materielId,
                                               @Query("refId") long refId,
                                               @Query("offset") int offset,
                                               @Query("count") int count,
                                               @HeaderMap Map<String, Object> params
                                               );

    /**
     * 点赞，取消点赞接口
     * @param params 扩展参数
     */
    @GET("api/{path}/praise")
    Call<CommonEntity>praise(@Path("path") String path,
                                        @Query("businessType") int businessType,
                                        @Query("businessSubType") int businessSubType,
                                        @Query("businessId") String businessId,
                                        @Query("materielId") long materielId,
                                        @Query("commentId") long commentId,
                                        @Query("refId") long refId,
                                        @Query("refId2") long refId2,
                                        @Query("type") int type,
                                        @Query("flymeVersion") String flymeVersion,
                                        @Query("praiseId") long praiseId,
                                        @Query("sign") String sign,
                                        @HeaderMap Map<String, Object> params
                                        );

    /**
     * 删除接口
     * @param params 扩展参数
     */
    @GET("api/auth/comment/del")
    Call<CommonEntity>deleteComment(@Query("businessType") int businessType,
                                       @Query("businessSubType") int businessSubType,
                                       @Query("businessId") String businessId,
                                       @Query("materielId") long materielId,
                                       @Query("commentId") long commentId,
                                       @Query("replyId") long replyId,
                                       @Query("type") int type,
                                       @Query("flymeVersion") String flymeVersion,
                                       @Query("sign") String sign,
                                       @HeaderMap Map<String, Object> params
                                       );

    /**
     * 回复接口
     * @param params 扩展参数
     */
    @FormUrlEncoded
    @POST("api/auth/reply/add")
    Call<CommonEntity>addReply(@Query("businessType") int businessType,
                                @Query("businessSubType") int businessSubType,
                                @Query("businessId") String businessId,
                                @Query("materielId") long materielId,
                                @Query("commentId") long commentId,
                                @Field("content") String content,
                                @Query("flymeVersion") String flymeVersion,
                                @Query("refReplyId") long refReplyId,
                                @Query("refFlyme") String refFlyme,
                                @Query("refUserId") long refUserId,
                                @Query("sign") String sign,
                                @HeaderMap Map<String, Object> params
                                );

    /**
     * 评论接口
     * @param params 扩展参数
     */
    @FormUrlEncoded
    @POST("api/auth/comment/add")
    Call<CommonEntity>addComment(@Query("businessType")int businessType,
                                    @Query("businessSubType") int businessSubType,
                                    @Query("businessId") String businessId,
                                    @Query("materielId") long materielId,
                                    @Field("content") String content,
                                    @Query("flymeVersion") String flymeVersion,
                                    @Query("source") int source,
                                    @Query("star") int star,
                                    @Query("image") String image,
                                    @Field("extend") String extend,
                                    @Query("sign") String sign,
                                    @HeaderMap Map<String, Object> params
                                    );

    /**
     * 评论总数接口
     * @param params 扩展参数
     */
    @GET("api/comment/total")
    Call<CommonEntity>fetchCommentTotal(@Query("businessType") int businessType,
                                         @Query("businessSubType") int businessSubType,
                                         @Query("businessId") String businessId,
                                         @Query("materielId") long materielId,
                                         @HeaderMap Map<String, Object> params
                                         );

    /**
     * 点赞列表接口
     * @param params 扩展参数
     */
    @GET("api/praise/info")
    Call<PraiseEntity>fetchPraiseInfo(@Query("businessType") int businessType,
                                        @Query("businessSubType") int businessSubType,
                                        @Query("businessId") String businessId,
                                        @Query("materielId") long materielId,
                                        @Query("refId") long refId,
                                        @Query("flymeVersion") String flymeVersion,
                                        @Query("offset") int offset,
                                        @Query("count") int count,
                                        @HeaderMap Map<String, Object> params
                                        );

    /**
     * 举报接口
     * @param params 扩展参数
     */
    @GET("api/auth/report")
    Call<CommonEntity>reportComment(@Query("businessType") int businessType,
                                       @Query("businessSubType") int businessSubType,
                                       @Query("businessId") String businessId,
                                       @Query("materielId") long materielId,
                                       @Query("refId") long refId,
                                       @Query("commentType") int commentType,
                                       @Query("type") int type,
                                       @Query("flymeVersion") String flymeVersion,
                                       @Query("sign") String sign,
                                       @HeaderMap Map<String, Object> params
                                        );

    /**
     * 评论组件js链接拉取接口
     *
     * @param ifModifiedSince
     */
    @GET("resources/mp/dist/commentsdk_list.js")
    Call<String>fetchJs(@Header("If-Modified-Since") String ifModifiedSince);
}
